// Stand-in for Vault's API, which no registry serves. The plug-in only names this type; the
// stand-in Vault registers no permission provider.
package net.milkbowl.vault.permission;

/**
 * Holds none of Vault's abstract permission methods, such as playerHas.
 */
public abstract class Permission {
}
