package com.bribeza.famulus.database.dao;

import com.bribeza.famulus.database.model.CashRegisterCounter;

public interface CashRegisterCounterDao {
    void insert(CashRegisterCounter cashRegisterCounter);

    void delete(CashRegisterCounter cashRegisterCounter);

    void update(CashRegisterCounter cashRegisterCounter);

    void update(int id, int counter);

    void delete();

    CashRegisterCounter get();

    /**
     * Returns 0 when no row holds this order id.
     */
    int get(long orderId);
}
