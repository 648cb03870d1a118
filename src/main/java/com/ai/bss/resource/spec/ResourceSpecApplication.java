/*
 * Starts the Spring Boot application; component, entity and JPA repository scanning all cover
 * com.ai.bss, so the imported BusinessSpec, CharacteristicSpec and TerminalMessageSpec types from
 * sibling packages are found too.
 */
package com.ai.bss.resource.spec;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * 产品规格服务启动类，扫描 com.ai.bss 下的全部组件、实体和仓库
 */
@SpringBootApplication(scanBasePackages = "com.ai.bss")
@EntityScan("com.ai.bss")
@EnableJpaRepositories("com.ai.bss")
public class ResourceSpecApplication {

    public static void main(String[] args) {
        SpringApplication.run(ResourceSpecApplication.class, args);
    }
}
