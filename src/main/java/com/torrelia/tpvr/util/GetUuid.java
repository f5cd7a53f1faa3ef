/*
 * Returns a new random UUID on each static call.
 */
package com.torrelia.tpvr.util;

import java.util.UUID;

/**
 * 随机获得一个UUID类型的唯一Id
 */

public class GetUuid {

    public static UUID getUuid() {
        return UUID.randomUUID();
    }
}
