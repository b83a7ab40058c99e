/*
 * Stand-in for the Facebook Android SDK 3 (com.facebook.model.GraphUser): the Graph "me" answer.
 */
package com.facebook.model;

/**
 * Lacks the SDK's typed getters such as getId and getName, so callers read fields through
 * getProperty.
 */
public interface GraphUser extends GraphObject {
}
