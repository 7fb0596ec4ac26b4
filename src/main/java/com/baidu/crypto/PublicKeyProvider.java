/*
 * Returns one fixed text constant on every call; it takes no input, keeps no state and has no
 * other members.
 */
package com.baidu.crypto;

public class PublicKeyProvider {

    public static String get() {
        return  "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsN8AlRyd9sgBfGxpyc2dhqaWgPuc5AF4CAmFO0THiZFzRQXPK8t2iRU41l6lYhQIzslGPAOYo97VBHzUwGK7f0ecvEluB96Oib1wjKoO4IWLE/l+is6+Io9ikaUtEvMrsjre1+R1rASXOf9MK1R5pdoQtBT2pGasqIrLhWIxaNPnKhxSiFIVfEFbge/X+leyFVf5qV0BAie3U4rNfJke7wptlKi33/0ih3Dtelg0tl6AizUL6FlYYnjoDMu1ek5QpetV8qTnzGSLTyXrgarEoau6dijqGuXle2mdJG/4SR1IimKlL1Td03J6rWKOSwmWoyalv3ICVGFt3ExYIw5HpQIDAQAB";
    }
}
