/*
 * Marker interface with no members, implemented by model value classes.
 */
package com.orange.labs.optimizer.model

interface IValueObject
