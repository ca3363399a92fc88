/*
 * Three constants, with Unknown first, followed by Facebook and Twitter.
 */
package app.model;

public enum SocialNetwork {
    Unknown, Facebook, Twitter
}
