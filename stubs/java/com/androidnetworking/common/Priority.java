// Stand-in for Fast Android Networking's Priority (the real library is not served); accepted and ignored.
package com.androidnetworking.common;

public enum Priority { LOW, MEDIUM, HIGH, IMMEDIATE }
