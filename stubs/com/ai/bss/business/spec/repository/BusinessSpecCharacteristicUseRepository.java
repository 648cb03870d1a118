// Stand-in for the platform's outside business spec module.
package com.ai.bss.business.spec.repository;

import com.ai.bss.business.spec.model.BusinessSpecCharacteristicUse;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BusinessSpecCharacteristicUseRepository extends JpaRepository<BusinessSpecCharacteristicUse, Long> {

    List<BusinessSpecCharacteristicUse> findByBusinessSpecSpecId(Long specId);

    List<BusinessSpecCharacteristicUse> findByBusinessSpecSpecIdAndCharSpecId(Long specId, Long charSpecId);
}
