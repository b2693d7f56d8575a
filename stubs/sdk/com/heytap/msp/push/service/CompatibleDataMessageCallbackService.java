package com.heytap.msp.push.service;

/** Stand-in (see DataMessageCallbackService): the same service for the older push service's messages. */
public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
