// Stand-in for the platform's outside utility library: string values in Redis.
package com.ai.bss.infrastructure.util;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class RedisCacheUtil {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    public void setValueByKey(String key, String value) {
        stringRedisTemplate.opsForValue().set(key, value);
    }

    public void removeRedisCache(String key) {
        stringRedisTemplate.delete(key);
    }
}
