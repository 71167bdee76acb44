/*
 * Nulls Parse.eventuallyQueue, then destroys Parse; AvisoTest calls it before each Aviso launch.
 */
package com.parse;

/** Test helper: clears the Parse SDK's static state, so that the next Parse.initialize runs anew. */
public class ParseReset {

	public static void reset() {
		Parse.eventuallyQueue = null;
		Parse.destroy();
	}
}
