package jaldarel.virtus;

import android.util.SparseIntArray;

import androidx.databinding.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Data binding mapper that adds no layouts of its own and only delegates to the base adapters
 * mapper.
 */
public class DataBinderMapperImpl extends c {
   static {
      new SparseIntArray(0);
   }

   @Override
   public List<c> a() {
      ArrayList<c> list = new ArrayList<>(1);
      list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return list;
   }
}
