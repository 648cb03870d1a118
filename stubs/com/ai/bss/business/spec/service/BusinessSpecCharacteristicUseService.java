// Stand-in for the platform's outside business spec module: the property uses of a spec.
package com.ai.bss.business.spec.service;

import com.ai.bss.business.spec.model.BusinessSpecCharacteristicUse;
import com.ai.bss.business.spec.repository.BusinessSpecCharacteristicUseRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BusinessSpecCharacteristicUseService {

    @Autowired
    BusinessSpecCharacteristicUseRepository businessSpecCharacteristicUseRepository;

    public List<BusinessSpecCharacteristicUse> findBusinessSpecCharacteristicUses(Long specId) {
        return businessSpecCharacteristicUseRepository.findByBusinessSpecSpecId(specId);
    }

    public List<BusinessSpecCharacteristicUse> findBusinessSpecCharacteristicUse(Long specId, Long charSpecId) {
        return businessSpecCharacteristicUseRepository.findByBusinessSpecSpecIdAndCharSpecId(specId, charSpecId);
    }

    public BusinessSpecCharacteristicUse saveBusinessSpecCharacteristicUse(BusinessSpecCharacteristicUse businessSpecCharacteristicUse) {
        return businessSpecCharacteristicUseRepository.save(businessSpecCharacteristicUse);
    }

    public void deleteBusinessSpecCharacteristicUse(List<BusinessSpecCharacteristicUse> businessSpecCharacteristicUses) {
        businessSpecCharacteristicUseRepository.deleteAll(businessSpecCharacteristicUses);
    }
}
