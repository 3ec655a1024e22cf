{"array":[{"uid":"1031","count":"5"},{"uid":"1032","count":"5"},{"uid":"1033","count":"5"}]}
