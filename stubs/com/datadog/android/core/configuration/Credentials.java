package com.datadog.android.core.configuration;

/**
 * Stand-in for the Datadog SDK's credentials: keeps the token, environment, variant, RUM
 * application id and service name.
 */
public class Credentials {
    public final String clientToken;
    public final String envName;
    public final String variant;
    public final String rumApplicationId;
    public final String serviceName;

    public Credentials(String clientToken, String envName, String variant, String rumApplicationId, String serviceName) {
        this.clientToken = clientToken;
        this.envName = envName;
        this.variant = variant;
        this.rumApplicationId = rumApplicationId;
        this.serviceName = serviceName;
    }

    @Override
    public String toString() {
        return "env=" + envName + " variant=" + variant + " rumApplicationId=" + rumApplicationId + " service=" + serviceName;
    }
}
