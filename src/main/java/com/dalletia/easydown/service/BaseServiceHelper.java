/*
 * Declares an empty abstract base class that adds no fields or methods.
 */
package com.dalletia.easydown.service;

public abstract class BaseServiceHelper {}
