// Stand-in for the platform's outside terminal message spec module: reads, stores and deletes the
// events and commands of products.
package com.ai.bss.terminal.message.spec.service;

import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;
import com.ai.bss.terminal.message.spec.repository.TerminalMessageSpecRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class TerminalMessageSpecService {

    @Autowired
    TerminalMessageSpecRepository terminalMessageSpecRepository;

    public TerminalMessageSpec saveTerminalMessageSpec(TerminalMessageSpec terminalMessageSpec) {
        return terminalMessageSpecRepository.save(terminalMessageSpec);
    }

    public TerminalMessageSpec findTerminalMessageSpecById(Long specId) {
        return specId == null ? null : terminalMessageSpecRepository.findById(specId).orElse(null);
    }

    public TerminalMessageSpec findBySpecId(Long specId) {
        return findTerminalMessageSpecById(specId);
    }

    public TerminalMessageSpec findBySpecIdAndResourceSpecId(Long specId, Long resourceSpecId) {
        return terminalMessageSpecRepository.findBySpecIdAndResourceSpecId(specId, resourceSpecId);
    }

    /** The product's messages, narrowed to the topic when one is given. */
    public List<TerminalMessageSpec> findByMessageTopicOrResoureSpecId(String messageTopic, Long resourceSpecId) {
        if (StringUtils.isEmpty(messageTopic)) {
            return terminalMessageSpecRepository.findByResourceSpecId(resourceSpecId);
        }
        return terminalMessageSpecRepository.findByResourceSpecIdAndMessageTopic(resourceSpecId, messageTopic);
    }

    public TerminalMessageSpec findByMessageTopicAndResoureSpecId(String messageTopic, Long resourceSpecId) {
        List<TerminalMessageSpec> terminalMessageSpecs = terminalMessageSpecRepository.findByResourceSpecIdAndMessageTopic(resourceSpecId, messageTopic);
        return terminalMessageSpecs.isEmpty() ? null : terminalMessageSpecs.get(0);
    }

    public TerminalMessageSpec findByMessageTopicAndResourceSpecIdAndSpecIdNot(String messageTopic, Long resourceSpecId, Long specId) {
        return terminalMessageSpecRepository.findFirstByResourceSpecIdAndMessageTopicAndSpecIdNot(resourceSpecId, messageTopic, specId);
    }

    public TerminalMessageSpec findByMessageCodeAndResourceSpecId(String messageCode, Long resourceSpecId) {
        return terminalMessageSpecRepository.findFirstByResourceSpecIdAndMessageCode(resourceSpecId, messageCode);
    }

    public TerminalMessageSpec findByMessageCodeAndResourceSpecIdAndSpecIdNot(String messageCode, Long resourceSpecId, Long specId) {
        return terminalMessageSpecRepository.findFirstByResourceSpecIdAndMessageCodeAndSpecIdNot(resourceSpecId, messageCode, specId);
    }

    /** The product's messages whose type starts with the given one. */
    public List<TerminalMessageSpec> findByResourceSpecIdAndMessageSpecType(Long resourceSpecId, String messageSpecType) {
        return terminalMessageSpecRepository.findByResourceSpecIdAndMessageSpecTypeStartingWith(resourceSpecId, messageSpecType);
    }

    /** The messages whose spec code starts with the given one: "MESSAGE_TYPE" gives the base types. */
    public List<TerminalMessageSpec> findTerminalMessageSpecBySpecCode(String specCode) {
        return terminalMessageSpecRepository.findBySpecCodeStartingWith(specCode);
    }

    public List<TerminalMessageSpec> findBaseMessageSpecByMessageSpecType(String messageSpecType) {
        return terminalMessageSpecRepository.findByResourceSpecIdIsNullAndMessageSpecType(messageSpecType);
    }

    public void deleteTerminalMessageSpec(TerminalMessageSpec terminalMessageSpec) {
        terminalMessageSpecRepository.delete(terminalMessageSpec);
    }

    public void deleteBySpecId(Long specId) {
        terminalMessageSpecRepository.deleteById(specId);
    }
}
