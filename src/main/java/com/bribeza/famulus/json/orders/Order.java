package com.bribeza.famulus.json.orders;

/**
 * One order of a {@link RequestOrder}; nothing reads or writes its fields yet.
 */
public class Order {
}
