package com.cyvelia.fastive.photoframes.datalayers.model;

/** Answer type of the consent button call; the app reads nothing from it. */
public class ConsentResponse {
}
