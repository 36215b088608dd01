/*
 * Data-free type; only its class identifies it to a receiver.
 */
package com.melvolor.machine.data.event;

public class AgreementEvent
{
}
