// Stand-in for Crashlytics: it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
