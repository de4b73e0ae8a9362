/*
 * Abstract trigger that gives a type name and tests whether a token array matches.
 */
package com.teltalor.automator;

public abstract class Trigger {

    public abstract String getType();

    public abstract boolean matches(String[] tokens);

}
