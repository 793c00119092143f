package com.draratra.frame.base;

import java.io.Serializable;

/**
 * Base of the app's entities: request and response beans that are turned to and from JSON and
 * handed between screens in Intents, so they are Serializable.
 */
public class BaseEnitity implements Serializable {
}
