/*
 * Combines a minimal repository with JpaSpecificationExecutor, so callers can also query
 * categories through Criteria specifications. The @Query on findByUpCategoryId overrides name
 * derivation, so that finder returns only rows whose dataStatus is "1".
 */
package com.ai.bss.resource.spec.repository;

import com.ai.bss.resource.spec.model.ResourceCategory;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.Repository;

public interface ResourceCategoryRepository extends Repository<ResourceCategory, Long>, JpaSpecificationExecutor<ResourceCategory> {

    /**
     * Plain lookup by id with no dataStatus filter, so it also returns categories marked deleted.
     */
    ResourceCategory findById(Long id);

    ResourceCategory save(ResourceCategory resourceCategory);

    // 有效的（dataStatus 为 "1"）下级分类
    @Query("select c from ResourceCategory c where c.upCategoryId = ?1 and c.dataStatus = '1'")
    List<ResourceCategory> findByUpCategoryId(Long upCategoryId);
}
