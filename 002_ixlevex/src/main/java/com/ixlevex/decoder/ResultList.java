/*
 * Growable array of BarcodeResult plus a status int, filled by BarcodeDecoder.parseResult. A new
 * list has status 1 and no items; add sets status to 0, and clear drops everything.
 */
package com.ixlevex.decoder;

public final class ResultList {
    private int capacity;
    private BarcodeResult[] items;
    private int status;

    public ResultList() {
        status = 1;
        size = 0;
        items = null;
        capacity = 0;
    }

    private int size;

    public final int getSize() {
        return this.size;
    }

    /**
     * Indexes outside 0..size-1 return null instead of throwing.
     */
    public final BarcodeResult getItem(int i) {
        if (i < 0 || i >= this.size) {
            return null;
        }
        return this.items[i];
    }

    final void add(BarcodeResult barcodeResult) {
        this.status = 0;
        // Grows by 16 slots each time it is full, copying the existing entries; the first add
        // allocates 16 slots.
        if (this.size >= this.capacity) {
            BarcodeResult[] grown = new BarcodeResult[(this.capacity + 16)];
            for (int i = 0; i < this.size; i++) {
                grown[i] = this.items[i];
            }
            this.items = grown;
            this.capacity = this.items.length;
            BarcodeResult[] current = this.items;
            int index = this.size;
            this.size = index + 1;
            current[index] = barcodeResult;
            for (int rest = this.size; rest < this.capacity; rest++) {
                this.items[rest] = null;
            }
            return;
        }
        BarcodeResult[] current = this.items;
        int index = this.size;
        this.size = index + 1;
        current[index] = barcodeResult;
    }

    /**
     * Also nulls payload and rawData on each held result, so results fetched earlier through
     * getItem lose their bytes too.
     */
    public final void clear() {
        if (this.items != null) {
            for (int i = 0; i < this.items.length; i++) {
                if (this.items[i] != null) {
                    BarcodeResult barcodeResult = this.items[i];
                    barcodeResult.payload = null;
                    barcodeResult.rawData = null;
                    this.items[i] = null;
                }
            }
            this.items = null;
            this.size = 0;
            this.capacity = 0;
        }
    }

    final void setStatus(int i) {
        this.status = i;
    }
}
