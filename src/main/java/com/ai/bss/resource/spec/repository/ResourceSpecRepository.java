/*
 * Derives product queries from the method names and adds Criteria specifications. The AndSpecIdNot
 * variants find other products with the same name or device model while leaving the given specId
 * out, so a product is not matched against its own row.
 */
package com.ai.bss.resource.spec.repository;

import com.ai.bss.resource.spec.model.ResourceSpec;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ResourceSpecRepository extends JpaRepository<ResourceSpec, Long>, JpaSpecificationExecutor<ResourceSpec> {

    /**
     * Returns null when no product has that id.
     */
    ResourceSpec findResourceSpecBySpecId(Long specId);

    List<ResourceSpec> findBySpecName(String specName);

    List<ResourceSpec> findBySpecNameAndSpecIdNot(String specName, Long specId);

    List<ResourceSpec> findByDeviceModel(String deviceModel);

    List<ResourceSpec> findByDeviceModelAndSpecIdNot(String deviceModel, Long specId);

    List<ResourceSpec> findByProductKey(String productKey);

    /**
     * isTemplate is compared as a string value.
     */
    List<ResourceSpec> findByIsTemplateAndCategoryId(String isTemplate, Long categoryId);
}
