package com.cydero.solrolor.contacts;

/**
 * Implemented by the game to receive the results of Contacts.
 */
public interface Callbacks {
    /**
     * @param granted 1 when READ_CONTACTS is granted, 0 otherwise
     */
    void OnPermissionResult(int granted);

    /**
     * @param json {"Contacts":[{"Name":..., "Phones":[...], "Emails":[...]}, ...]}
     */
    void OnContactsLoaded(String json);
}
