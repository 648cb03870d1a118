// Stand-in for the platform's outside business spec module.
package com.ai.bss.business.spec.repository;

import com.ai.bss.business.spec.model.BusinessSpec;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BusinessSpecRepository extends JpaRepository<BusinessSpec, Long> {
}
