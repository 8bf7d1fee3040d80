// Stand-in for the tips SDK's server environments (com.vivo.tipssdk.data.NetEnv).
package com.vivo.tipssdk.data;

public enum NetEnv {
    ENV_USER,
    ENV_PRE,
    ENV_TEST
}
