// Stand-in for the platform's outside business spec module: reads and stores any spec.
package com.ai.bss.business.spec.service;

import com.ai.bss.business.spec.model.BusinessSpec;
import com.ai.bss.business.spec.repository.BusinessSpecRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BusinessSpecService {

    @Autowired
    BusinessSpecRepository businessSpecRepository;

    public BusinessSpec acquireBusinessSpec(Long specId) {
        return specId == null ? null : businessSpecRepository.findById(specId).orElse(null);
    }

    public BusinessSpec saveBusinessSpec(BusinessSpec businessSpec) {
        return businessSpecRepository.save(businessSpec);
    }
}
