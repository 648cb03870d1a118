// Stand-in for the platform's outside characteristic spec module: reads, stores and deletes
// properties.
package com.ai.bss.characteristic.spec.service;

import com.ai.bss.characteristic.spec.model.CharacteristicSpec;
import com.ai.bss.characteristic.spec.repository.CharacteristicSpecRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CharacteristicSpecService {

    @Autowired
    CharacteristicSpecRepository characteristicSpecRepository;

    public CharacteristicSpec acquireCharacteristicSpec(Long charSpecId) {
        return charSpecId == null ? null : characteristicSpecRepository.findById(charSpecId).orElse(null);
    }

    public CharacteristicSpec findCharacteristicSpecByCharSpecId(Long charSpecId) {
        return acquireCharacteristicSpec(charSpecId);
    }

    public CharacteristicSpec saveCharacteristicSpec(CharacteristicSpec characteristicSpec) {
        return characteristicSpecRepository.save(characteristicSpec);
    }

    public void deleteCharacteristicSpec(Long charSpecId) {
        CharacteristicSpec characteristicSpec = acquireCharacteristicSpec(charSpecId);
        if (characteristicSpec != null) {
            characteristicSpecRepository.delete(characteristicSpec);
        }
    }
}
