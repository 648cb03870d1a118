// Stand-in for the platform's outside characteristic spec module.
package com.ai.bss.characteristic.spec.repository;

import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CharacteristicSpecValueRepository extends JpaRepository<CharacteristicSpecValue, Long> {

    CharacteristicSpecValue findFirstByCharacteristicSpecCharSpecIdAndValue(Long charSpecId, String value);

    List<CharacteristicSpecValue> findByCharacteristicSpecCharSpecId(Long charSpecId);
}
