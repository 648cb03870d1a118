// Stand-in for the platform's outside terminal message spec module.
package com.ai.bss.terminal.message.spec.repository;

import com.ai.bss.terminal.message.spec.model.TerminalMessageSpec;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TerminalMessageSpecRepository extends JpaRepository<TerminalMessageSpec, Long> {

    List<TerminalMessageSpec> findByResourceSpecId(Long resourceSpecId);

    List<TerminalMessageSpec> findByResourceSpecIdAndMessageTopic(Long resourceSpecId, String messageTopic);

    List<TerminalMessageSpec> findByResourceSpecIdAndMessageSpecTypeStartingWith(Long resourceSpecId, String messageSpecType);

    List<TerminalMessageSpec> findBySpecCodeStartingWith(String specCode);

    List<TerminalMessageSpec> findByResourceSpecIdIsNullAndMessageSpecType(String messageSpecType);

    TerminalMessageSpec findFirstByResourceSpecIdAndMessageTopicAndSpecIdNot(Long resourceSpecId, String messageTopic, Long specId);

    TerminalMessageSpec findFirstByResourceSpecIdAndMessageCode(Long resourceSpecId, String messageCode);

    TerminalMessageSpec findFirstByResourceSpecIdAndMessageCodeAndSpecIdNot(Long resourceSpecId, String messageCode, Long specId);

    TerminalMessageSpec findBySpecIdAndResourceSpecId(Long specId, Long resourceSpecId);
}
