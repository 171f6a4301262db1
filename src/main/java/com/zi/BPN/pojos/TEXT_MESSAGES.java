package com.ZI.BPN.pojos;

/**
 * The client's display texts, as the session reply carries them.
 */
public class TEXT_MESSAGES {
}
