/*
 * Stand-in for the StartApp SDK, which no registry here serves. Called members only.
 */
package com.startapp.android.publish;

public class Ad {
}
