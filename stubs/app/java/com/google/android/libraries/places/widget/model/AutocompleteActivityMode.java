// Stand-in for Google Places' com.google.android.libraries.places.widget.model.AutocompleteActivityMode (SDK not served by the registry).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN, OVERLAY
}
