package com.selravia.photo.phone.dialer.network;

import h.d.d.o_2;

import o.a0.l_2;

/**
 * Both requests send the numeric category id under the key "id".
 */
public interface ApiService {
    @o.a0.d
    @l_2("7489654130V2.php")
    o.d<o_2> fetchCategories(
            @o.a0.b("id")
                    int i
    );

    @o.a0.d
    @l_2("7489654125V2.php")
    o.d<o_2> fetchBackgrounds(@o.a0.b("id") int i);
}
