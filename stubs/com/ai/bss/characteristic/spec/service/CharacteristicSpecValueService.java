// Stand-in for the platform's outside characteristic spec module: reads and deletes property values.
package com.ai.bss.characteristic.spec.service;

import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;
import com.ai.bss.characteristic.spec.repository.CharacteristicSpecValueRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CharacteristicSpecValueService {

    @Autowired
    CharacteristicSpecValueRepository characteristicSpecValueRepository;

    public CharacteristicSpecValue acquireCharacteristicSpecValue(Long charSpecValueId) {
        return charSpecValueId == null ? null : characteristicSpecValueRepository.findById(charSpecValueId).orElse(null);
    }

    /** The value of property charSpecId whose value is the given one (e.g. a unit or value type). */
    public CharacteristicSpecValue findBusinessSpecValue(Long charSpecId, String value) {
        return characteristicSpecValueRepository.findFirstByCharacteristicSpecCharSpecIdAndValue(charSpecId, value);
    }

    public List<CharacteristicSpecValue> findBusinessSpecValueByCharSpecId(Long charSpecId) {
        return characteristicSpecValueRepository.findByCharacteristicSpecCharSpecId(charSpecId);
    }

    public void deleteCharacteristicSpecValue(Long charSpecValueId) {
        CharacteristicSpecValue characteristicSpecValue = acquireCharacteristicSpecValue(charSpecValueId);
        if (characteristicSpecValue != null) {
            characteristicSpecValueRepository.delete(characteristicSpecValue);
        }
    }
}
