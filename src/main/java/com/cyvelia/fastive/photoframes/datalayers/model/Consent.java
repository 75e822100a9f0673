package com.cyvelia.fastive.photoframes.datalayers.model;

/** Answer type of the consent page call; the app reads nothing from it. */
public class Consent {
}
