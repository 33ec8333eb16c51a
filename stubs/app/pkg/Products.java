/*
 * Stand-in for the Play Billing pending-purchases parameter (no registry here serves Play Billing).
 * The stand-in client ignores it.
 */
package app.pkg;

public final class Products {
}
