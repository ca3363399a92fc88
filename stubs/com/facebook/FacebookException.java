// Stand-in for the Facebook SDK error.
package com.facebook;

public class FacebookException extends RuntimeException {
}
