package com.obderen.sdk;

/**
 * Targeting data for Obderen.sendData, which sends nothing yet.
 */
public class TargetingData {
}
