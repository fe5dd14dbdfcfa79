package com.welvonex.edelweiss.GetterSetter;

/**
 * The server's reply to an encashment submission. No screen reads its fields.
 */
public class TravelerEncashmentForm {
}
