/*
 * This file is auto-generated.  DO NOT MODIFY.
 * Original file: IMyAidlInterface.aidl
 *
 * package com.bravavik.outsidelogistics.siji;
 * interface IMyAidlInterface {
 *     String getName();
 * }
 */
package com.bravavik.outsidelogistics.siji;

public interface IMyAidlInterface extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.bravavik.outsidelogistics.siji.IMyAidlInterface
  {
    /**
     * Token written into every call and checked on the receiving side; both ends must use this
     * same string or enforceInterface rejects the call.
     */
    private static final java.lang.String DESCRIPTOR = "com.bravavik.outsidelogistics.siji.IMyAidlInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object as the local implementation, so queryLocalInterface in asInterface
      // finds it when caller and service share a process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.bravavik.outsidelogistics.siji.IMyAidlInterface interface,
     * generating a proxy if needed.
     */
    public static com.bravavik.outsidelogistics.siji.IMyAidlInterface asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // In the same process the binder hands back the stub itself, which is returned as is; across
      // processes this yields null and calls go through a Proxy that packs them into parcels.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.bravavik.outsidelogistics.siji.IMyAidlInterface))) {
        return ((com.bravavik.outsidelogistics.siji.IMyAidlInterface)iin);
      }
      return new com.bravavik.outsidelogistics.siji.IMyAidlInterface.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Dispatch by transaction code: INTERFACE_TRANSACTION answers with the descriptor,
      // TRANSACTION_getName runs getName, and any other code falls to Binder's default handling.
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getName:
        {
          // Throws SecurityException when the token the caller wrote differs from DESCRIPTOR.
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getName();
          // The reply order, exception status first and then the string, must match the reads in
          // Proxy.getName.
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.bravavik.outsidelogistics.siji.IMyAidlInterface
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public java.lang.String getName() throws android.os.RemoteException
      {
        // Both parcels come from a pool and are handed back in the finally block, even when
        // transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getName, _data, _reply, 0);
          // Rethrows an exception the remote side wrote into the reply, before the result is read.
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    /**
     * The code of the single method; Stub.onTransact and Proxy.getName both use this constant, so
     * the two sides agree on it.
     */
    static final int TRANSACTION_getName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public java.lang.String getName() throws android.os.RemoteException;
}
