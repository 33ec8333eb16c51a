/*
 * Stand-in for the Play Core review-request parameters (no registry here serves Play Core).
 */
package app.request;

public final class ReviewRequest {
}
