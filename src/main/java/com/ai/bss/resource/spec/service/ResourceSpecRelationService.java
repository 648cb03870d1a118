package com.ai.bss.resource.spec.service;

import com.ai.bss.resource.spec.model.ResourceSpecRelation;

import java.util.List;

/**
 * Save, delete and lookup of product relations, addressed by relation id, by the relation itself,
 * or by specId. Batch overloads take any Iterable.
 */
public interface ResourceSpecRelationService {

	/**
	 * 保存产品关系
	 * 
	 * @param resourceSpecRelation
	 * @return ResourceSpecRelation
	 */
	public ResourceSpecRelation saveResourceSpecRelation(ResourceSpecRelation resourceSpecRelation);

	/**
	 * 批量保存产品关系
	 * 
	 * @param resourceSpecRelations
	 * @return
	 */
	public List<ResourceSpecRelation> saveResourceSpecRelation(Iterable<ResourceSpecRelation> resourceSpecRelations);

	/**
	 * 根据id删除产品关系
	 * 
	 * @param id
	 */
	public void deleteResourceSpecRelation(Long id);

	/**
	 * 删除产品关系
	 * 
	 * @param resourceSpecRelation
	 */
	public void deleteResourceSpecRelation(ResourceSpecRelation resourceSpecRelation);

	/**
	 * 批量删除产品关系
	 * 
	 * @param resourceSpecRelations
	 */
	public void deleteResourceSpecRelation(Iterable<ResourceSpecRelation> resourceSpecRelations);

	/**
	 * 根据specId删除产品关系
	 * 
	 * @param specId
	 */
	public void deleteResourceSpecRelationBySpecId(Long specId);

	/**
	 * 根据specIds删除产品关系
	 * 
	 * @param specIds
	 */
	public void deleteResourceSpecRelationBySpecIds(Iterable<Long> specIds);
	
	/**
	 * 根据id查询产品关系
	 * 
	 * @param id
	 * @return ResourceSpecRelation
	 */
	public ResourceSpecRelation acquireResourceSpecRelation(Long id);
	
	/**
	 * 根据specId查询产品关系
	 * 
	 * @param specId
	 * @return List<ResourceSpecRelation>
	 */
	public List<ResourceSpecRelation> findResourceSpecRelations(Long specId);
		
}
