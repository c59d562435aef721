package com.zenratra.auth.m;

/** The account kinds. getName() is the name the bridge's requests use and the server's social_type. */
public enum SType {
    FACEBOOK("facebook"),
    GOOGLE("google"),
    TWITER("twiter"),
    AMAZON("amazon"),
    WECHAT("wechat"),
    QQ("qq"),
    HUAWEI("huawei"),
    OPPO("oppo"),
    VIVO("vivo"),
    MI("mi"),
    EMAIL("email"),
    PHONE("phone"),
    ADJUST("adjust"),
    PASSWORD("password"),
    IDFA("idfa"),
    MOVEUSER("moveuser"),
    MOVESID("movesid"),
    OTHER_DID("otherdid"),
    ANDROID_DID("android_id"),
    OTHERS("others");

    private final String name;

    SType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
