package J;

/**
 * The class holds only static native declarations, with no fields and no Java bodies, so callers
 * never need an instance. Every call goes straight to native code through JNI. A method throws
 * UnsatisfiedLinkError on first call if no native implementation has been bound to it, either by
 * loading a library that exports the matching symbol or by RegisterNatives.
 */
public class N_2 {
    /**
     * When bound by name lookup, JNI builds the symbol from the package, class and method names,
     * escaping '_' as _1 and '$' as _00024. For example, J, N_2 and M$lotPPc give
     * Java_J_N_12_M_00024lotPPc. Renaming the package, the class or this method therefore breaks
     * the binding unless the natives are registered explicitly.
     */
    public static native void M$lotPPc(final int number);
    public static native long M$oMD214(final String text, final long value, final int number, final int secondNumber, final int thirdNumber, final int fourthNumber);
    /**
     * The object argument reaches native code as a local reference that is valid only until this
     * call returns. Native code that must keep it across calls has to create a global reference
     * first; otherwise the reference becomes invalid once the call ends.
     */
    public static native void M0s8NeYn(final long handle, final Object caller, final int number, final String text);
    public static native long M135Cu0D(final long value);
    public static native void M14GZgiH(final long handle, final Object caller);
    public static native long M1UV95tj();
    public static native void M1cMYXGO(final String text);
    /**
     * The byte array is passed by reference as a jbyteArray, not copied by Java. Native code
     * reaches its contents through JNI array functions, and a null argument arrives as a null
     * jbyteArray rather than as an empty array.
     */
    public static native boolean M1jycjxU(final String text, final byte[] bytes);
    public static native boolean M21CWxxV(final long handle, final Object caller, final Object object, final int number, final int secondNumber);
    public static native long M2V8Vm_L();
    public static native boolean M2evocmp(final long value, final String text);
    public static native void M2jrbUOP(final long handle, final Object caller, final String text, final String secondText);
    public static native void M2n_z3BB();
    public static native void M2ni33Tk(final long handle, final Object caller, final boolean flag, final String text, final String secondText, final String thirdText, final boolean secondFlag, final String fourthText);
    public static native void M3RaWo13(final long value, final long secondValue);
    public static native void M3Tck9nA(final long handle, final Object caller);
    public static native long M3b_yKC0(final Object object);
    public static native void M3xsE8SK(final long handle, final Object caller);
    public static native long M45N7QIN(final String text, final long value, final int number, final int secondNumber, final int thirdNumber, final int fourthNumber);
    public static native void M4C6WZaz(final long handle, final Object caller, final int number, final int secondNumber, final int thirdNumber);
    public static native void M4rPfgYd(final long handle, final Object caller, final int number);
    public static native void M4znfYdB(final long handle, final Object caller, final boolean flag);
    public static native boolean M51RPBJe(final long handle, final Object caller, final String text);
    public static native void M5K_ewhl(final String text);
    public static native long M5_IQXaH(final int number, final int secondNumber);
    public static native String M5gAmtvn(final int number);
    public static native void M5yUVmrW(final String text, final String secondText);
    public static native void M6$xRvea(final long handle, final Object caller);
    public static native void M6C2IQIc();
    public static native void M6Dz0nZ5(final long handle, final Object caller);
    public static native void M6H_IiaF(final int number, final String text);
    public static native void M6R6NWXS(final String text);
    public static native void M6WZ7Wt0(final long value, final String text, final int number, final int secondNumber);
    /**
     * If these natives are registered with RegisterNatives, the descriptor must match the
     * declaration exactly, here (JLjava/lang/Object;ZZZ)V. A mismatch makes registration fail with
     * NoSuchMethodError, so changing a parameter type or order means changing the native side too.
     */
    public static native void M6sIJDgy_ForTesting(final long handle, final Object caller, final boolean flag, final boolean secondFlag, final boolean thirdFlag);
    public static native String M6xubM8G();
    public static native byte[] M7CZ_Klr();
    public static native void M7UXCmoq(final String text, final long value, final int number, final long secondValue);
    public static native boolean M81WqFvs(final int number);
    public static native void M88o6Bs3(final String text, final long value, final long secondValue);
    public static native long M89UGLMC(final Object object, final long value, final long secondValue);
    public static native void M8F7L$JR();
    public static native void M8MvK2gp(final String text);
    public static native boolean M8R55Xut(final long value, final String text, final boolean flag);
    public static native void M91PEePw(final long value, final String text);
    public static native int M9S5qA8s(final String text);
    public static native void M9XfPu17(final String text, final String secondText);
    public static native void M9gfm$zh(final boolean flag, final Throwable throwable);
    public static native String M9wfStLu(final long value, final String text);
    public static native long MA4X1aZa(final Object object, final long value, final long secondValue);
    public static native void MA5SsGAv(final long handle, final Object caller, final String[] texts, final int number, final int secondNumber);
    public static native int MA6QAXj_();
    public static native void MAl9i79w(final long handle, final Object caller);
    public static native long MB3ntV7V(final byte[] bytes);
    public static native boolean MBEGQVWX(final String text);
    public static native void MBT1i5cd(final long handle, final Object caller, final long value, final int number);
    public static native void MBffe1lF();
    public static native void MBtj30QU(final long handle, final Object caller, final String text, final int number);
    public static native void MC7pScOk(final long handle, final Object caller, final int number);
    public static native void MCIk73GZ(final long handle, final Object caller);
    public static native void MCImhGql();
    public static native void MCawLSFP(final String text, final long value, final int number, final long secondValue);
    public static native void MCzpxGQD(final long handle, final Object caller);
    public static native void MDZjmtTn(final long handle, final Object caller, final String text, final String secondText);
    public static native void MDkrKi31(final String[] texts);
    public static native void MDpuHJTB(final long handle, final Object caller, final long value);
    public static native long[] MDr5ROsj_ForTesting(final String text);
    public static native void MELAwTDU();
    public static native void MERCiIV8(final long value);
    public static native long MEfoV$c9_ForTesting(final Object object);
    public static native void MFFzPOVw();
    public static native void MFMoBdtW(final long handle, final Object caller);
    public static native boolean MFTJCvBh();
    public static native void MFpRjSMv(final long handle, final Object caller);
    public static native void MG$DT18r(final long handle, final Object caller);
    public static native void MG8THDlb(final long value);
    public static native void MGLIR7Sc(final long handle, final Object caller);
    public static native void MGnQU$47(final long handle, final Object caller, final long value, final String text);
    public static native boolean MGqzwlIM(final String text, final String secondText);
    public static native void MH0muaR3(final long handle, final Object caller, final String text, final int number, final String secondText);
    public static native void MHUcn7PP(final long handle, final Object caller, final boolean flag);
    public static native void MHopMqLX(final String text, final long value);
    public static native void MHps7uOC(final long handle, final Object caller, final boolean flag, final boolean secondFlag, final boolean thirdFlag);
    public static native void MHz6Fn06();
    public static native String[] MHzche6O();
    public static native long MILRV9Ch(final String text, final long value, final int number, final int secondNumber, final int thirdNumber, final int fourthNumber);
    public static native void MIZelAXD(final String text, final String secondText);
    public static native void MIb9tt7_(final long handle, final Object caller, final boolean flag);
    public static native void MIs1FVFz(final long handle, final Object caller, final long value, final long secondValue, final long thirdValue, final long fourthValue, final long fifthValue, final long sixthValue, final long seventhValue, final long eighthValue);
    /**
     * The descriptor is ([J[ZJJI)V. Both arrays come in as references whose lengths the native
     * side reads with GetArrayLength, so the two lengths are not tied to each other or to the
     * scalar arguments by anything in Java.
     */
    public static native void MJ46uzUz(final long[] values, final boolean[] flags, final long value, final long secondValue, final int number);
    public static native void MJ_h_2p2(final long handle, final Object caller, final long value);
    public static native boolean MJbYA4in(final long handle, final Object caller, final Object object, final int number, final int secondNumber);
    public static native void MJcct7gJ(final long value, final long secondValue);
    public static native void MJdorYDE();
    public static native void MK0SE_Ub(final long handle, final Object caller);
    public static native long MKATyFlf(final Object object, final long value, final long secondValue);
    public static native void MKFm_qQ7(final long handle, final Object caller);
    public static native void MKRYs$fc(final long handle, final Object caller);
    public static native String MKYiSehZ(final long handle, final Object caller, final int number, final String[] texts, final Object object);
    public static native void MKlPFTpb(final String text, final long value);
    public static native void MKmGe$35(final long handle, final Object caller, final String text, final String secondText);
    public static native void MKu8Zh_d(final long handle, final Object caller, final String[] texts, final Object object, final int number, final int secondNumber, final boolean flag);
    public static native void MKwsFZ4t(final long handle, final Object caller);
    public static native long ML0T8q1U();
    public static native void ML2WrLQ6(final long handle, final Object caller, final long value);
    public static native void ML40H8ed(final String text, final String secondText);
    public static native void ML5dVOOG(final long handle, final Object caller);
    public static native void MLD5kgKi(final long value, final long secondValue);
    public static native void MLJecZJ9(final String text);
    public static native void MLXZo1U6();
    public static native void MLbdlqMF(final long handle, final Object caller, final boolean flag);
    public static native void MLiR9ZbW(final long handle, final Object caller);
    public static native void MLlibBXh(final boolean flag, final Throwable throwable);
    public static native long MLtH82Um(final int number, final int secondNumber, final boolean flag, final boolean secondFlag, final byte byteValue, final byte[] bytes);
    public static native String MMOYzh2u(final String text);
    public static native void MMW1G0N1(final long value);
    public static native void MNAF9eXw(final long handle, final Object caller, final boolean flag, final boolean secondFlag, final boolean thirdFlag);
    public static native void MOF$UaiJ(final long value, final String text);
    public static native void MOXOasS5();
    public static native int MOiBJ1qS();
    public static native int MP$RSyC4_ForTesting(final String text, final long value);
    public static native void MP5WQt3J(final String text);
    public static native long MPJAsrFC(final Object object, final long value, final int number, final String[] texts, final int secondNumber, final int thirdNumber, final int fourthNumber);
    public static native void MPONMQm_(final long handle, final Object caller, final String text);
    /**
     * The byte[][] arrives as a jobjectArray with descriptor [[B. Native code fetches each inner
     * byte array separately with GetObjectArrayElement, and any of those elements may itself be
     * null.
     */
    public static native void MPSDM6Fi(final long value, final byte[][] chunks);
    public static native void MPquHBNa(final String[] texts);
    public static native void MQNVaF2F(final int number);
    public static native boolean MR5ZSvGM(final long value, final String text, final String secondText, final boolean flag);
    public static native long MRAGjNeT(final Object object, final long value);
    public static native void MROCxiBo();
    public static native void MRTGlzo1(final long handle, final Object caller, final Object object, final String text);
    public static native void MRbsmdgu(final long value, final String text);
    public static native void MRfZ_7V_(final long handle, final Object caller, final Object object);
    public static native boolean MRiRQ_Ey(final long value);
    public static native void MRlw2LEn(final String text, final long value, final int number, final long secondValue);
    public static native void MRnDfpSi(final long handle, final Object caller, final String text);
    public static native void MS2l1kNx(final long handle, final Object caller, final boolean flag);
    public static native void MSKUcgE4(final long value);
    public static native void MSZPA7qE(final long value);
    public static native void MSZRp0xI(final long handle, final Object caller, final String text);
    public static native long MSnVviPU(final Object object, final long value, final boolean flag, final boolean secondFlag, final boolean thirdFlag, final int number, final boolean fourthFlag, final int secondNumber);
    public static native void MTDsfZGe(final String text, final long value);
    public static native void MTULt02u(final long handle, final Object caller, final String text, final boolean flag, final int number);
    public static native void MTZ7mkhc(final long value, final String[] texts, final byte[] bytes, final byte[] secondBytes);
    public static native void MTnadCLu();
    public static native void MU8nwPRG();
    public static native void MUBbgum1_ForTesting(final long value);
    public static native void MUjpxN8d();
    public static native void MUoYiNbY(final String text, final String secondText);
    public static native long MV$7$UuP(final String text, final long value, final int number);
    public static native void MVIMN27T();
    /**
     * The double return and the double parameter each use descriptor D. Like long, a double
     * occupies two JVM parameter slots, which counts toward the 255-slot limit on any method's
     * parameters.
     */
    public static native double MVPjCt$S(final long value, final String text, final String secondText, final double amount);
    public static native String[] MV_QqWU4(final long value, final String text);
    public static native String MVlvYo_c();
    public static native void MVrBbeuj(final long handle, final Object caller, final boolean flag);
    public static native void MWO0Al6e(final long handle, final Object caller, final Object object);
    public static native void MWOUQ7KG(final long handle, final Object caller, final boolean flag);
    public static native void MWb1lJ5e(final long handle, final Object caller, final String[] texts, final byte[] bytes, final byte[] secondBytes);
    public static native String MWck3aif(final String text);
    public static native void MWq0tMul(final long handle, final Object caller, final int number, final String text, final long value, final int secondNumber, final long secondValue, final String secondText, final int thirdNumber, final String thirdText, final boolean flag);
    public static native long MYPj82kt(final String text, final long value, final boolean flag);
    public static native boolean MYRRygif(final long handle, final Object caller, final Object[] objects, final int[] numbers, final int[] secondNumbers, final boolean flag);
    public static native int MYXbCNUx(final String text, final int number);
    public static native void MYsxiVBk(final long handle, final Object caller, final int number, final boolean flag);
    public static native void MYwg$x8E(final long value);
    public static native String MYxI9sCa();
    public static native void MZ5e75rQ(final long handle, final Object caller, final long value, final int number);
    public static native String MZJ2lrZY(final String text);
    public static native void MZJzyjAa(final int number);
    public static native void MZSU27YP(final String[] texts);
    public static native String MZWMOP4I(final String text, final String secondText);
    /**
     * Underscores in a method name are escaped too. With name lookup this one resolves to
     * Java_J_N_12_M_11WxmXI_1ForTesting, where each '_' in the class and method names became _1.
     */
    public static native int M_1WxmXI_ForTesting(final String text, final int number, final long value);
    public static native void M_Gv8TwM(final String text, final long value, final long secondValue);
    public static native void M_y76mct(final String text);
    public static native String MaCXZYAa(final String text);
    public static native void MaFGwSbC(final long handle, final Object caller, final int number);
    public static native void MaLi67Df(final long value, final long secondValue, final boolean flag);
    public static native void MaSOyuXL(final long handle, final Object caller);
    public static native void MabZ5m6r(final long handle, final Object caller);
    public static native long MagNlhNv(final Object object);
    public static native String[] MahsXrQs();
    public static native void MajVTFsV(final String text, final String secondText);
    public static native void MawtMrJF(final String text);
    public static native void MbPIImnU(final long handle, final Object caller, final int number, final long value);
    public static native void Mbnl3sIw(final long handle, final Object caller, final boolean flag);
    public static native int McDUim_I(final long handle, final Object caller, final String text, final int number, final String secondText, final String[] texts, final boolean flag);
    public static native String McGsvqvj(final String text);
    public static native int Mcaj_8qf();
    public static native void Mcfn2q8$(final long handle, final Object caller, final String text);
    public static native boolean Md1lGM43();
    public static native String MdC43qwX(final String text);
    public static native int MdFgVRJJ();
    public static native boolean MdFi6sVQ(final long value);
    public static native byte[] MdOiNSC0();
    public static native boolean Md_rPmgC(final long handle, final Object caller, final Object object, final int number, final int secondNumber);
    public static native void Mdu$OLLN(final long handle, final Object caller);
    public static native int Me$URWJx(final long value, final String text, final String secondText, final int number);
    public static native void Me3xdZoU(final long handle, final Object caller, final long value);
    public static native void MeBvNXm5(final long handle, final Object caller);
    public static native void MeYG7FqD(final boolean flag);
    public static native boolean MfCxA8r3(final long handle, final Object caller, final Object object, final int number, final int secondNumber);
    public static native String MfcktC_e(final String text);
    public static native boolean MfdvbiJC(final long handle, final Object caller, final String text);
    public static native void MffNhCLU(final String text, final long value);
    public static native void MfyKGfoR(final String text, final int number);
    public static native void Mg0W7eRL(final long handle, final Object caller, final int number);
    public static native void MgIIMpT9(final long handle, final Object caller, final Object object);
    public static native void MgN9hn8A(final long handle, final Object caller, final String text);
    public static native void MgOW0Igo(final String text, final long value);
    public static native void Mgj4Pmlq(final long value, final String text);
    public static native boolean MgwJQAH1(final long handle, final Object caller, final String text, final boolean flag);
    public static native void MhCyx70S(final long handle, final Object caller);
    public static native void MhETl_ev(final long handle, final Object caller);
    public static native void Mhk1t9AY(final long handle, final Object caller, final int number, final int secondNumber, final String text, final int thirdNumber, final String secondText, final String thirdText, final String fourthText, final String fifthText, final int fourthNumber, final int fifthNumber, final int sixthNumber);
    public static native boolean MhlgTxh2(final String text);
    public static native void Mhp54Oqs(final long handle, final Object caller);
    public static native void MiAkQ_SU(final int number);
    public static native void MiJIMrTb(final long handle, final Object caller, final long value);
    public static native void MiUfkLIq(final String text);
    public static native void Mj4Pi_Pa(final long handle, final Object caller, final String text);
    public static native boolean MjAZnhE4(final long handle, final Object caller);
    public static native void MjJzrRFH(final long handle, final Object caller, final int number, final long value);
    public static native void MjOVh1Zv(final String[] texts);
    public static native void MjS9m1YQ(final long value);
    public static native void MjWH5Jmd(final String text, final long value, final int number, final long secondValue);
    public static native void MjXrJVoa(final String text, final long value);
    public static native void MjbEhTZs(final long handle, final Object caller);
    public static native void Mk1UqBGq(final long handle, final Object caller, final boolean flag);
    public static native long Mk1ai9mx(final String text, final long value, final int number);
    public static native String MkEZDArf(final long value, final String text, final String secondText);
    public static native void MkM80XCq(final long value, final long secondValue);
    public static native void MksRT8QX(final long handle, final Object caller, final int number);
    public static native void Mkx3KULb(final long value, final String text, final byte[][] chunks, final boolean flag, final long secondValue);
    public static native void Ml5G_GLY(final long handle, final Object caller);
    public static native void MlH1XMiR(final long handle, final Object caller, final String text);
    public static native void MlH8$Rpg(final long handle, final Object caller, final boolean flag);
    public static native long[] MlOQJZ8w();
    public static native long MlZcyPle_ForTesting();
    public static native void MljCyOuh(final String text);
    public static native void Mm3sCch3();
    public static native void MmS4zlEt(final String text);
    public static native void MmSvKAJE(final long handle, final Object caller, final Object object);
    public static native void MmnP6i1r(final int number, final int secondNumber, final boolean flag, final boolean secondFlag, final String text, final String secondText, final long value);
    /**
     * The JVM limits a method to 255 parameter slots, with each long or double using two. This
     * static method takes 18 parameters, two of them long, so it uses 20 slots and sits well under
     * the limit even if more are added.
     */
    public static native long Mmo_MQVE(final String text, final String secondText, final boolean flag, final String thirdText, final boolean secondFlag, final boolean thirdFlag, final boolean fourthFlag, final int number, final long value, final String fourthText, final long secondValue, final boolean fifthFlag, final boolean sixthFlag, final boolean seventhFlag, final boolean eighthFlag, final String fifthText, final String sixthText, final int secondNumber);
    public static native boolean Mmqqda9c(final String text);
    public static native void MmyrhqXB(final String text, final long value, final int number, final long secondValue);
    public static native long MnDEFloP_ForTesting(final Object object);
    public static native void MnPUhNKP(final long handle, final Object caller, final boolean flag);
    public static native long MnXVOzVo(final Object object, final long value, final String text, final int number, final int secondNumber, final boolean flag, final boolean secondFlag, final boolean thirdFlag, final boolean fourthFlag, final int thirdNumber, final boolean fifthFlag, final int fourthNumber);
    public static native boolean MnfJQqTB();
    public static native boolean MnwWsRxg(final int number);
    public static native void MoB6dYvZ(final String text, final long value, final int number, final long secondValue);
    public static native void MoFhTgyz(final long value);
    public static native void MohIB14s(final String text, final long value, final long secondValue);
    public static native void MolcG1Wq();
    public static native void Mor7A21H(final long handle, final Object caller, final String text, final String secondText);
    public static native boolean MorcXgQd(final String text, final String secondText);
    public static native long Mp6JctwD(final Object object);
    public static native String MpCt7siL(final String text);
    public static native void MpF$179U(final long handle, final Object caller, final long[] values);
    public static native void MpWH3VIr(final long handle, final Object caller, final int number, final boolean flag);
    public static native void MpnFLFF2(final long handle, final Object caller, final boolean flag);
    public static native void MqHgOQAN_ForTesting(final long value);
    public static native void MqNJnYjG(final long handle, final Object caller, final int number);
    public static native long MqTDYvZd(final Object object, final long value, final boolean flag, final boolean secondFlag, final int number, final boolean thirdFlag, final int secondNumber, final long secondValue);
    /**
     * Each String arrives as a jstring. Reading one in native code with GetStringUTFChars yields
     * modified UTF-8, which encodes NUL and supplementary characters differently from standard
     * UTF-8, and each obtained buffer must be released with ReleaseStringUTFChars.
     */
    public static native void MqjX8qD1(final long handle, final Object caller, final String text, final String secondText, final String thirdText, final String fourthText, final String fifthText, final String sixthText, final String seventhText, final String eighthText, final String ninthText, final String tenthText);
    public static native void MrKsqeCD(final long value, final long secondValue);
    public static native void MrWG2uUW(final String text, final long value, final int number, final long secondValue);
    public static native void Mrxu2pQS(final int number);
    public static native void MryGlWzK(final long handle, final Object caller, final boolean flag);
    public static native void Ms7JLaGI(final long handle, final Object caller, final long value);
    public static native void MsAf1sYp(final long handle, final Object caller, final int number, final String text);
    public static native boolean MsCvypjU(final String text);
    public static native boolean MsOKBrZ5(final String text, final byte[] bytes);
    public static native boolean MsTaj7yX(final String text, final String secondText);
    public static native void MsUcOjxl(final long value, final long secondValue);
    public static native String Msd5Ns7Y(final String text, final String secondText);
    public static native void MsdsMkiz(final long handle, final Object caller, final String text, final int number);
    public static native void Msf3H5kQ(final long handle, final Object caller, final int number);
    public static native long MshdYEWu();
    public static native void MssT8yD3(final long handle, final Object caller, final long value);
    public static native void Mt26m31j(final long handle, final Object caller, final int number);
    public static native boolean Mt89JXhb(final long handle, final Object caller, final String text, final boolean flag);
    public static native boolean MtJFji5x(final long handle, final Object caller, final String text, final String secondText);
    public static native long MtKTTHie(final String text, final long value, final boolean flag);
    public static native void MtXZ30qk(final long handle, final Object caller, final String text, final int number, final String secondText, final String[] texts);
    public static native void MtcJpO95(final long value, final boolean flag);
    public static native void MtoXPJsu(final int number, final int secondNumber, final int thirdNumber);
    public static native void MtuV2SWL();
    public static native long MuOIsMvf(final Object object, final long value, final String text, final int number, final boolean flag, final boolean secondFlag, final boolean thirdFlag, final int secondNumber, final boolean fourthFlag, final int thirdNumber, final int fourthNumber, final long secondValue);
    public static native void MuR7zLrb(final long handle, final Object caller, final String text, final boolean flag, final int number);
    public static native long MuixiOYs(final long value);
    public static native void Muq3ic6p(final long value, final String text, final byte[][] chunks, final boolean flag, final long secondValue);
    public static native void MuvJZ5jK(final String text);
    public static native void Mv2a151P(final long handle, final Object caller);
    public static native boolean MvHusd1J(final long handle, final Object caller, final String text, final String secondText);
    public static native void MvMFfChw(final int number, final String text);
    public static native void MvNr6crm(final long handle, final Object caller, final String text, final String secondText, final String thirdText, final String fourthText, final String fifthText, final String sixthText);
    public static native String MvO$oy3r(final int number);
    public static native void Mvd960xb(final long value);
    public static native void Mvng38R0(final long handle, final Object caller, final long[] values);
    public static native void MvvW3g4w(final String text, final long value, final int number, final long secondValue);
    public static native void Mw73xTww(final String text, final String secondText, final long value);
    public static native boolean MwJCBTMQ(final long handle, final Object caller, final Object[] objects, final int[] numbers, final int[] secondNumbers, final boolean flag);
    public static native long MwX2YEhL(final String text, final long value);
    public static native void MwZrRAIG(final long handle, final Object caller, final String text, final String secondText);
    /**
     * The descriptor is (IZZB[BLjava/lang/Object;J)V. The byte parameter is a signed 8-bit jbyte,
     * so a value such as 200 cast to byte reaches native code as -56.
     */
    public static native void Mwr17eXX(final int number, final boolean flag, final boolean secondFlag, final byte byteValue, final byte[] bytes, final Object object, final long value);
    public static native long Mx1k0LvC(final String text, final long value, final int number, final int secondNumber, final int thirdNumber, final int fourthNumber);
    public static native void Mx3T_YwB(final long value);
    public static native void MxETr4iO();
    public static native void MxViw_go(final String text, final long value);
    public static native void My0p82p4(final long handle, final Object caller, final boolean flag);
    public static native void MyRIv1Ij(final long value, final String text, final int number, final int secondNumber);
    public static native void MyS7kauI();
    public static native boolean My_P9YPg(final long handle, final Object caller, final int number);
    public static native int MycrIbGr(final long handle, final Object caller, final String text, final int number, final String secondText, final String[] texts, final boolean flag);
    public static native long MymnNC4__ForTesting(final Object object, final long value, final long secondValue);
    public static native void MyoFZt$2(final long handle, final Object caller, final String text, final int number, final String secondText, final String[] texts);
    public static native void MyweRqSS();
    public static native int MyyJ5zsH(final int number);
    public static native boolean Mz$BG_4y(final long value);
    public static native void Mz5qii_R(final String text, final String secondText);
    public static native void MzKjGz9N(final long handle, final Object caller);
    public static native void MzV1TXLS();
    public static native boolean MzhBrODy(final String text, final String secondText);
    /**
     * Returning void means any failure in native code can reach the caller only as a pending Java
     * exception. That exception is raised as soon as control returns to Java from this call.
     */
    public static native void Mzisx1kZ(final long handle, final Object caller, final String text, final String secondText);
}
