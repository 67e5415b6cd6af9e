// Stand-in for the csnackbar library's Type enum: only the constants this app uses.
package com.chootdev.csnackbar;

public enum Type {
    ERROR,
    SUCCESS
}
