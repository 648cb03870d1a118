/*
 * Manages links between resource specs as a thin layer over ResourceSpecRelationRepository. Every
 * write runs inside a Spring transaction, while the two read methods run without one. The batch
 * variants accept any Iterable and pass it unchecked to the repository's saveAll, deleteAll and
 * deleteBySpecIdIn.
 */
package com.ai.bss.resource.spec.service.impl;

import com.ai.bss.resource.spec.model.ResourceSpecRelation;
import com.ai.bss.resource.spec.repository.ResourceSpecRelationRepository;
import com.ai.bss.resource.spec.service.ResourceSpecRelationService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResourceSpecRelationServiceImpl implements ResourceSpecRelationService {

	private static final Logger log = LoggerFactory.getLogger(ResourceSpecRelationServiceImpl.class);
	
	@Autowired
	ResourceSpecRelationRepository resourceSpecRelationRepository;
	
	@Override
	@Transactional
	public ResourceSpecRelation saveResourceSpecRelation(ResourceSpecRelation resourceSpecRelation) {
		return resourceSpecRelationRepository.save(resourceSpecRelation);
	}

	@Override
	@Transactional
	public List<ResourceSpecRelation> saveResourceSpecRelation(Iterable<ResourceSpecRelation> resourceSpecRelations) {
		return resourceSpecRelationRepository.saveAll(resourceSpecRelations);
	}

	@Override
	@Transactional
	public void deleteResourceSpecRelation(Long id) {
		resourceSpecRelationRepository.deleteById(id);

	}

	@Override
	@Transactional
	public void deleteResourceSpecRelation(ResourceSpecRelation resourceSpecRelation) {
		resourceSpecRelationRepository.delete(resourceSpecRelation);

	}

	@Override
	@Transactional
	public void deleteResourceSpecRelation(Iterable<ResourceSpecRelation> resourceSpecRelations) {
		resourceSpecRelationRepository.deleteAll(resourceSpecRelations);

	}

	@Override
	@Transactional
	public void deleteResourceSpecRelationBySpecId(Long specId) {
		// Derived delete queries in Spring Data JPA need an active transaction, which the
		// Transactional annotation supplies; a call outside one would fail.
		resourceSpecRelationRepository.deleteBySpecId(specId);

	}

	@Override
	@Transactional
	public void deleteResourceSpecRelationBySpecIds(Iterable<Long> specIds) {
		resourceSpecRelationRepository.deleteBySpecIdIn(specIds);

	}

	@Override
	public ResourceSpecRelation acquireResourceSpecRelation(Long id) {
		// An unknown id yields null rather than an exception, so callers must check the result.
		return resourceSpecRelationRepository.findById(id).orElse(null);
	}

	@Override
	public List<ResourceSpecRelation> findResourceSpecRelations(Long specId) {
		// Returns the repository's list of relations for this spec id; no transaction is opened
		// for this read.
		return resourceSpecRelationRepository.findBySpecId(specId);
	}

}
