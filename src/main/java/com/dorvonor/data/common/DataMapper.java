package com.dorvonor.data.common;

/**
 * Maps one type to another. A Java interface, so Kotlin implementations may take a nullable input
 * and return a nullable output.
 */
public interface DataMapper<I, O> {
    O map(I input);
}
