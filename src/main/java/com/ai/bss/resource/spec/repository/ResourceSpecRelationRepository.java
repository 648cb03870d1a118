/*
 * Derives queries from the method names. The two deletes remove every link whose specId equals the
 * given id or any id in the given collection.
 */
package com.ai.bss.resource.spec.repository;

import com.ai.bss.resource.spec.model.ResourceSpecRelation;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ResourceSpecRelationRepository extends JpaRepository<ResourceSpecRelation, Long> {

    List<ResourceSpecRelation> findBySpecId(Long specId);

    void deleteBySpecId(Long specId);

    void deleteBySpecIdIn(Iterable<Long> specIds);
}
