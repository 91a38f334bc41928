// Stand-in for Google Places' com.google.android.libraries.places.api.model.TypeFilter (SDK not served by the registry); the app only passes null.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
}
