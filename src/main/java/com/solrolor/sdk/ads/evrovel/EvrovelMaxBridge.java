package com.solrolor.sdk.ads.evrovel;

import com.cydero.ads.utils.ReflectionUtils;

/**
 * The plugin is reached only through reflection, so this bridge works without it; every method
 * does nothing when the class is absent.
 */
public class EvrovelMaxBridge
{
    // This is an optional feature of the Solrolor SDK. If this class cannot be found, the
    // functionality won't be available
    private static Class<?> EvrovelMaxPluginClass = null;
    /**
     * Once set, this stays true, so a missing plugin costs one lookup for the life of the process.
     */
    private static boolean EvrovelMaxPluginClassNotFound = false;
    private static final String EvrovelMaxPluginClassName = "com.cydero.ads.networks.evrovel.max.EvrovelMaxPlugin";

    private static Class<?> getEvrovelMaxPluginClass()
    {
        // Check to see if the class has been retrieved or find that we couldn't find it previously
        if (EvrovelMaxPluginClass == null && !EvrovelMaxPluginClassNotFound)
        {
            // Try to get the class
            EvrovelMaxPluginClass = ReflectionUtils.getClassForName(EvrovelMaxPluginClassName);

            // If it wasn't found this time it is not found from now on, there is no reason to keep
            // trying
            EvrovelMaxPluginClassNotFound = EvrovelMaxPluginClass == null;
        }

        return EvrovelMaxPluginClass;
    }

    public static boolean initEvrovelMax(
            String appId,
            String appKey,
            boolean hasUserConsent)
    {
        Class<?> pluginClass = getEvrovelMaxPluginClass();
        if (pluginClass == null)
        {
            // A false result means init was not attempted because the plugin is missing. True only
            // means the call was issued; its outcome is not checked here.
            return false;
        }

        String initMethodName = "init";
        // These types must match the plugin's static signature exactly. A boolean parameter needs
        // boolean.class, not Boolean.class.
        Class<?>[] parameterTypes = {String.class, String.class, boolean.class};
        Object[] parameters = {appId, appKey, hasUserConsent};
        ReflectionUtils.invokeStaticMethod(pluginClass, initMethodName, parameterTypes, parameters);

        return true;
    }

    public static void resolveInsightsEvrovelMax(
            String maxAppKey,
            String maxLeadGenKey)
    {
        Class<?> pluginClass = getEvrovelMaxPluginClass();
        if (pluginClass == null)
        {
            return;
        }

        String methodName = "resolveInsights";
        Class<?>[] parameterTypes = {String.class, String.class};
        Object[] parameters = {maxAppKey, maxLeadGenKey};
        ReflectionUtils.invokeStaticMethod(pluginClass, methodName, parameterTypes, parameters);
    }

    public static void setHasUserConsent(boolean hasUserConsent)
    {
        Class<?> pluginClass = getEvrovelMaxPluginClass();
        if (pluginClass == null)
        {
            return;
        }

        String methodName = "setHasUserConsent";
        Class<?>[] parameterTypes = {boolean.class};
        Object[] parameters = {hasUserConsent};
        ReflectionUtils.invokeStaticMethod(pluginClass, methodName, parameterTypes, parameters);
    }
}
